/*
 * Puts finished graph packets back in order by finish number before they are handled. mnFinishNo
 * is the next number expected. addPacket sorts each finished PT_GRAPH packet into an ascending
 * buffer, or drops it to the discard list when it is older. dealPackets then moves the run at the
 * head starting at mnFinishNo to the ready list while the callback accepts each packet. Callers
 * read and clear the ready and discard lists themselves. SetCallBack must be called before the
 * first accepted packet, because dealPackets calls the callback without a null check.
 */
package belrenor.ux.annotation.graph;

import java.util.ArrayList;

import belrenor.nt.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.PACKET_INFO;
import belrenor.ux.annotation.WBShareCommon;

public class ListFinishPackets
{
    protected int mnFinishNo = 0;                                                                   //指向应该取得的数据包
    protected ICallback mpCallback = null;
    protected ArrayList<PACKET_INFO>mPacketArray = new ArrayList<PACKET_INFO>();                    //缓冲数据包
    protected ArrayList<PACKET_INFO>mNeedDealPacketArray = new ArrayList<PACKET_INFO>();            //存放可以处理的数据包
    protected ArrayList<PACKET_INFO>mDiscardPacketArray = new ArrayList<PACKET_INFO>();             //过时的数据包

    public void fressAllGraphics()
    {
        mPacketArray.clear();
        mNeedDealPacketArray.clear();
        mDiscardPacketArray.clear();
    }

    public void resetNeedDealPacketArray()
    {
        mNeedDealPacketArray.clear();
    }

    public void resetDisCardPacketArray()
    {
        mDiscardPacketArray.clear();
    }

    /*
    添加数据包
     */
    public void addPacket(AnnotationDefines.ELCSB_PACKET packet)
    {
        // Packets of other types, and graph packets not marked finished, are ignored.
        if(packet.mdwMagic == WBShareCommon.Packet_Type.PT_GRAPH.ordinal()){
            if(packet.mbFinish){
                PACKET_INFO info = new PACKET_INFO(packet, packet.mnPacketSize);
                sortPackets(info);
                if(mPacketArray.size() > 0){
                    dealPackets();
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; GraphList.removeDiscardGraphItems, for one, removes the
     * entries it matches from the list it is given.
     */
    public ArrayList<PACKET_INFO> getDisCardPacketArray()
    {
        return mDiscardPacketArray;
    }

    public ArrayList<PACKET_INFO>getNeedDealPacketArray()
    {
        return mNeedDealPacketArray;
    }

    public int getFinishNo()
    {
        return mnFinishNo;
    }

    /**
     * Jumps to a new expected number without asking the callback: stale buffered packets are
     * discarded and those continuing from it are made ready. Example: buffer [2,4,5,7] with new
     * number 4 discards 2, readies 4 and 5, keeps 7 and expects 6. Because the buffer is
     * ascending, the affected packets form its head.
     */
    public void setFinishNo(int nFinishNo)
    {
        mnFinishNo = nFinishNo;

        int count = mPacketArray.size();
        int nDelIndex = 0;

        for(int i=0; i < count; i++)
        {
            int nFinishNumber = mPacketArray.get(i).mPacket.mnFinishNo;
            if(nFinishNumber == mnFinishNo)
            {
                mnFinishNo++;
                mNeedDealPacketArray.add(mPacketArray.get(i));
                nDelIndex++;
            }
            else if(mPacketArray.get(i).mPacket.mnFinishNo < mnFinishNo)
            {
                mDiscardPacketArray.add(mPacketArray.get(i));
                nDelIndex++;
            }
            else
            {
                continue;
            }
        }

        if(nDelIndex > 0)
        {
            for(int i=0; i < nDelIndex; i++)
            {
                mPacketArray.remove(0);
            }
        }
    }

    public int getNeedDealPacketCount()
    {
        return mNeedDealPacketArray.size();
    }

    public int getDisCardFinishPacketCount()
    {
        return mDiscardPacketArray.size();
    }

    /*
    处理已排好序的数据包，按序号依次取出回调确认可以处理的数据包
     */
    protected void dealPackets()
    {
        boolean dealFinish = false;                                                                 //处理完成
        int count = mPacketArray.size();
        int nDelIndex = 0;
        // Example: expecting 5 with buffer [5,6,8], the loop readies 5 and 6 if the callback
        // accepts both, stops at 8 and leaves the expected number at 7. A refusal stops the scan
        // and leaves the packet buffered.
        for(int i=0; i < count; i++)
        {
            AnnotationDefines.ELCSB_PACKET packet = mPacketArray.get(i).mPacket;
            if(packet.mnFinishNo == mnFinishNo)
            {
                if(mpCallback.isNextPacketTobe(packet))
                {
                    mnFinishNo++;
                    mNeedDealPacketArray.add(mPacketArray.get(i));
                    nDelIndex++;
                    dealFinish = true;
                }
                else
                {
                    break;
                }
            }
            else
            {
                break;
            }
        }

        if(dealFinish)
        {
            // Moved packets are a prefix of the buffer, since the loop stops at the first one it
            // does not take.
            for(int i=0; i < nDelIndex; i++)
            {
                mPacketArray.remove(0);
            }
        }
    }

    /*
    从小到大排序
     */
    protected void sortPackets(PACKET_INFO info)
    {
        AnnotationDefines.ELCSB_PACKET packet = info.mPacket;
        int count = mPacketArray.size();

        // A packet older than the expected number is stale and is never buffered.
        if(packet.mnFinishNo < mnFinishNo)
        {
            //丢弃
            mDiscardPacketArray.add(info);
        }
        else
        {
            if(count == 0)
            {
                mPacketArray.add(info);
            }
            else
            {
                if(packet.mnFinishNo < mPacketArray.get(0).mPacket.mnFinishNo)
                {
                    //insert front
                    mPacketArray.add(0, info);
                }
                else if(packet.mnFinishNo > mPacketArray.get(count - 1).mPacket.mnFinishNo)
                {
                    //insert back
                    mPacketArray.add(count, info);
                }
                else
                {
                    // Finds the neighbouring pair that the number falls strictly between.
                    for (int i = 0; i < count - 1; i++) {
                        AnnotationDefines.ELCSB_PACKET elpkt = mPacketArray.get(i).mPacket;
                        if (packet.mnFinishNo > elpkt.mnFinishNo && packet.mnFinishNo < mPacketArray.get(i + 1).mPacket.mnFinishNo) {
                            mPacketArray.add(i + 1, info);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void SetCallBack(ICallback pCallback)
    {
        mpCallback = pCallback;
    }

    public interface ICallback
    {
        boolean isNextPacketTobe(AnnotationDefines.ELCSB_PACKET packet);
    }
}
