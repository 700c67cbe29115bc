/*
 * Releases finished graph packets strictly in mnFinishNo order. addPacket filters incoming
 * packets. sortPackets keeps waiting ones in mPacketArray in ascending number order and sends late
 * ones to the discard list. dealPackets then moves the matching run at the head into the ready
 * list, advancing mnFinishNo once per packet. Callers read and clear the ready and discard lists,
 * and SetCallBack must be called before a packet whose number matches mnFinishNo reaches the head.
 */
package belrenor.ux.annotation.base.graph;

import java.util.ArrayList;

import belrenor.model.annotation.AnnotationDefines;

public class ListFinishPackets {

	public interface ICallback {

		public boolean isNextPacketTobe(AnnotationDefines.ELCSB_PACKET packet);
	}

	public ListFinishPackets() {

	}

	/**
	 * Clears all three lists but leaves mnFinishNo as it is, so numbering continues from the last
	 * released packet.
	 */
	public void fressAllGraphics() {
		mPacketArray.clear();
		mNeedDealPacketArray.clear();
		mDiscardPacketArray.clear();
	}

	public void resetNeedDealPacketArray() {
		mNeedDealPacketArray.clear();
	}

	public void resetDisCardPacketArray() {
		mDiscardPacketArray.clear();
	}

	/**
	 * 加入完整的、新的packet。
	 */
	public void addPacket(AnnotationDefines.ELCSB_PACKET packet) {
		// Only finished packets whose magic equals the PT_GRAPH ordinal are queued; all others are
		// ignored without entering any list.
		if (packet.mdwMagic != AnnotationDefines.Packet_Type.PT_GRAPH.ordinal()) {
			return;
		}
		if (!packet.mbFinish) {
			return;
		}
		sortPackets(new AnnotationDefines.PACKET_INFO(packet, packet.mnPacketSize));
		if (mPacketArray.size() > 0) {
			dealPackets();
		}
	}

	public ArrayList<AnnotationDefines.PACKET_INFO> getDisCardPacketArray() {
		return mDiscardPacketArray;
	}

	public ArrayList<AnnotationDefines.PACKET_INFO> getNeedDealPacketArray() {
		return mNeedDealPacketArray;
	}

	public int getFinishNo() {
		return mnFinishNo;
	}

	public void setFinishNo(int mnFinishNo) {
		this.mnFinishNo = mnFinishNo;

		int size = mPacketArray.size();
		int counter = 0;
		for (int i = 0; i < size; i++) {
			// Unlike dealPackets, this step never asks the callback. The list is ascending, so
			// older numbers come first and are discarded, then the matching run is released. Once
			// a larger number is met the expected number stops changing, so every counted entry
			// sits in the head prefix removed below. Example: setting 3 over 2, 3, 5 discards 2,
			// releases 3 and leaves 5.
			if (mPacketArray.get(i).mPacket.mnFinishNo == this.mnFinishNo) {
				this.mnFinishNo++;
				mNeedDealPacketArray.add(mPacketArray.get(i));
			} else if (mPacketArray.get(i).mPacket.mnFinishNo < this.mnFinishNo) {
				mDiscardPacketArray.add(mPacketArray.get(i));
			} else {
				continue;
			}
			++counter;
		}

		if (counter > 0) {
			for (int i = 0; i < counter; i++) {
				mPacketArray.remove(0);
			}
		}
	}

	public int getNeedDealPacketCount() {
		return mNeedDealPacketArray.size();
	}

	public int getDisCardFinishPacketCount() {
		return mDiscardPacketArray.size();
	}

	// 处理保存在mPacketArray里的Packet。
	//
	protected void dealPackets() {
		boolean hasNewGraph = false;
		int size = mPacketArray.size();

		int counter = 0;
		for (int i = 0; i < size; i++) {
			// 如果此packet可以组成一个完整的图形。
			AnnotationDefines.ELCSB_PACKET packet = mPacketArray.get(i).mPacket;
			// Example: mnFinishNo 3 with waiting numbers 3, 4, 6 releases 3 and 4, leaves 6 and
			// ends at 5. The loop stops at the first gap or callback refusal, so the consumed
			// packets are always a head prefix.
			if (packet.mnFinishNo == this.mnFinishNo && mpCallback.isNextPacketTobe(packet)) {
				mnFinishNo++;
				hasNewGraph = true;
				mNeedDealPacketArray.add(mPacketArray.get(i));
				++counter;
			}
			else {
				break;
			}
		}

		if (hasNewGraph) {
			for (int i = 0; i < counter; i++) {
				mPacketArray.remove(0);
			}
		}
	}

	// 将正常顺序的packet放在一个数组里，将乱序的丢弃。
	//
	protected void sortPackets(AnnotationDefines.PACKET_INFO packet) {
		AnnotationDefines.ELCSB_PACKET pPacket = packet.mPacket;

		int size = mPacketArray.size();
		if (pPacket.mnFinishNo < mnFinishNo) {
			mDiscardPacketArray.add(packet);
			return;
		}

		if (size == 0) {
			mPacketArray.add(packet);
			return;
		}
		if (pPacket.mnFinishNo < mPacketArray.get(0).mPacket.mnFinishNo) {
			mPacketArray.add(0, packet);
		}
		else if (pPacket.mnFinishNo > mPacketArray.get(size - 1).mPacket.mnFinishNo) {
			mPacketArray.add(size, packet);
		}
		else {
			// A number equal to one already waiting matches none of these cases and is stored in
			// no list.
			for (int i = 0; i < size - 1; i++) {
				if (pPacket.mnFinishNo > mPacketArray.get(i).mPacket.mnFinishNo && pPacket.mnFinishNo < mPacketArray
						.get(i + 1).mPacket.mnFinishNo) {
					mPacketArray.add(i + 1, packet);
					return;
				}
			}
		}
	}

	public void SetCallBack(ICallback pCallback) {
		mpCallback = pCallback;
	}

	// protected:
	protected ICallback mpCallback = null;
	protected ArrayList<AnnotationDefines.PACKET_INFO> mPacketArray = new ArrayList<>();            //使用中的数据。
	protected ArrayList<AnnotationDefines.PACKET_INFO> mNeedDealPacketArray = new ArrayList<>();    //已经通过验证的、可直接使用的数据。
	protected ArrayList<AnnotationDefines.PACKET_INFO> mDiscardPacketArray = new ArrayList<>();    //废弃数据。
	protected int mnFinishNo = 0;
}
