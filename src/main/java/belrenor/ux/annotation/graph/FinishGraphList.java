/*
 * Holds finished drawing items and the next expected finish number; setFinishNo filters the list
 * by that number, and removal is by list position.
 */
package belrenor.ux.annotation.graph;

import java.util.ArrayList;

// 完成的绘图对象维护用
public class FinishGraphList extends GraphList
{
	protected int mnFinishNo = 0;

	@Override
	public void freeAllGraphItems() 
	{
		mGraphArray.clear();
	}
	
	public int getFinishNo() 
	{
		return mnFinishNo;
	}	

	// 清空当前列表，只保留完成序号从nFinishNo起连续递增的项作为新的列表项
	public void setFinishNo(int nFinishNo) 
	{
		// Example: items numbered 3, 5, 4 with nFinishNo 3 keep 3 and then 4, drop 5, and leave
		// mnFinishNo at 5.
		mnFinishNo = nFinishNo;
		// 匹配到当前序号的项被保留，序号随之递增
		ArrayList<GraphItem> listGraph = new ArrayList<GraphItem>();
		for (int i=0; i<mGraphArray.size(); i++)
		{
			if (mGraphArray.get(i).mnFinishNo == mnFinishNo)
			{
				mnFinishNo ++;
				listGraph.add(mGraphArray.get(i));
			}
		}
		
		mGraphArray.clear();
		mGraphArray = listGraph;		
	}
	@Override
	public GraphItem removeGraphItem(int nGraphId) 
	{
		// The argument is used as a list index, so an out-of-range value throws
		// IndexOutOfBoundsException.
		return mGraphArray.remove(nGraphId);
	}	
}
