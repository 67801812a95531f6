/*
 * Holds one notice with its display window and its texts in three languages. parserCMD reads two
 * 8-byte times, a 32-byte guid and the rest as text, then splits that text by language tag.
 * shouldBeDisplayed checks the window against the clock, and setDisplayed(true) stops further
 * showing.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDPlazaNoticeResponse extends DataResponseBase
{
	public long		mBeginTime;
	public long		mEndTime;
	public String	mGuid;
	public String	mText;
	public String	mZHText;
	public String	mENText;
	public String	mTRText;

	private boolean	isDisplayed	= false;

	public CMDPlazaNoticeResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId);
		this.parserCMD(cmd, 0, cmd.length);
	}

	public CMDPlazaNoticeResponse(int respId)
	{
		super(respId);
		mText = "Sample Notice 1234567890abcdefghifkdsa;lsdkskjsdfgdfg";
	}

	public void setDisplayed(boolean isDisplay)
	{
		isDisplayed = isDisplay;
	}

	public boolean shouldBeDisplayed()
	{
		boolean ret = false;
		// Seconds since the epoch, to match mBeginTime and mEndTime; both ends of the window
		// count.
		long time = System.currentTimeMillis() / 1000;
		if (!isDisplayed && time >= mBeginTime && time <= mEndTime)
		{
			ret = true;
		}
		return ret;
	}

	public String getTextByLan(int language)
	{
		// Language 0 gives EN text, 2 gives TR text, and any other value falls back to ZH; a text
		// not found while parsing stays null.
		String txt = mZHText;
		if (language == 0)
		{
			txt = mENText;
		}
		else if (language == 2)
		{
			txt = mTRText;
		}
		return txt;
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMD package invaild");
		}
		int index = 12;

		mBeginTime = Util.byteArrayToLong(cmd, index);
		index += 8;
		mEndTime = Util.byteArrayToLong(cmd, index);
		index += 8;
		mGuid = Util.byteArrayToString(cmd, index, 32);
		index += 32;

		// The 12 header bytes plus 8 + 8 + 32 make 60, so the text is everything after them.
		mText = Util.byteArrayToString(cmd, index, len - 60);

		try
		{
			// EN:xxxxxx||ZH:xxxxxxxx
			String[] array = mText.split("\\|\\|");
			if (array != null && array.length > 0)
			{
				for (String element : array)
				{
					try
					{
						// Each part is split at colons and tmp[1] taken as its text, so
						// EN:Hi||ZH:Hello sets mENText to Hi and mZHText to Hello and leaves
						// mTRText null; a part with no colon throws on tmp[1] and only that part
						// is skipped.
						String[] tmp = element.split(":");
						if (tmp[0].equals("EN"))
						{
							mENText = tmp[1];
						}
						else if (tmp[0].equals("ZH"))
						{
							mZHText = tmp[1];
						}
						else if (tmp[0].equals("TR"))
						{
							mTRText = tmp[1];
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		long time = System.currentTimeMillis() / 1000;
		Util.logv("Notice : " + Util.createString(time + "", mBeginTime + "", mEndTime + "", mGuid + "", mText, mZHText, mENText, mTRText));
	}
}
