/*
 * Reads a vid and a list of records from a command package and keeps three counts over their
 * results: even non-zero, odd, and the rest. parserCMD rebuilds list and counts from the bytes.
 * The vid-only constructor starts an empty list with id -1, and updateCount recomputes the counts
 * from whatever infos holds.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDROULuzhuResponse extends DataResponseBase
{
	public String			mVid;
	public List<ROULZInfo>	infos;
	public int				evenCount;				// 偶數
	public int				oddCount;				// 奇數
	public int				zeroCount;				// 0

	public static class ROULZInfo
	{
		public String	mCode;
		public int		mRes;
		public int		mResbit;
	}

	public CMDROULuzhuResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId);
		this.parserCMD(cmd, 0, cmd.length);
	}

	public CMDROULuzhuResponse(String vid) throws Exception
	{
		super(-1);
		mVid = vid;
		infos = new ArrayList<ROULZInfo>();
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMD package invaild");
		}
		int index = 12;

		mVid = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		int count = Util.byteArrayToInt(cmd, index);
		index += 4;

		infos = new ArrayList<ROULZInfo>();
		// 重置奇偶及零的计数
		evenCount = 0;
		oddCount = 0;
		zeroCount = 0;

		for (int k = 0; k < count; k++)
		{
			// Each record takes 22 bytes, starting at byte 20: a 14-byte code, a 4-byte result and
			// a 4-byte result bit.
			ROULZInfo info = new ROULZInfo();
			info.mCode = Util.byteArrayToString(cmd, index, 14);
			index += 14;
			info.mRes = Util.byteArrayToInt(cmd, index);
			index += 4;
			info.mResbit = Util.byteArrayToInt(cmd, index);
			index += 4;

			// Zero fails the first test and also the odd test, so it lands in zeroCount; results
			// 0, 7 and 12 give one each in zero, odd and even.
			infos.add(info);
			// 统计
			if (info.mRes % 2 == 0 && info.mRes != 0)
			{
				evenCount++;
			}
			else if (info.mRes % 2 == 1)
			{
				oddCount++;
			}
			else
			{
				zeroCount++;
			}
		}
	}

	// 更新Count
	public void updateCount ()
	{
		// Lets updateCount run on a null list, leaving all three counts at zero.
		if (infos == null)
		{
			infos = new ArrayList<ROULZInfo>();
		}
		evenCount = 0;
		oddCount = 0;
		zeroCount = 0;
		for (int i = 0; i < infos.size(); i++)
		{
			
			ROULZInfo info = infos.get(i);
			// 统计
			if (info.mRes % 2 == 0 && info.mRes != 0)
			{
				evenCount++;
			}
			else if (info.mRes % 2 == 1)
			{
				oddCount++;
			}
			else
			{
				zeroCount++;
			}
		}
	}
}
