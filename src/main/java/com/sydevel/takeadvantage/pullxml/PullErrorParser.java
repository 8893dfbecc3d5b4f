/*
 * Keeps a table of server error codes, loaded from XML through InitErrorCode, and maps a code to
 * its description with getErrorDesc. parse reads errorCode elements with key and value children
 * into ErrorCode objects, and serialize writes a list back in the same shape under an error root.
 */
package com.sydevel.takeadvantage.pullxml;

import android.util.Xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullErrorParser implements PullError
{
	
    private static PullErrorParser goInst = null;
	List<ErrorCode> errorCodes = null;

    /**
     * Creates the shared instance on the first call; the loaded table lives in that instance.
     */
    public static PullErrorParser getInst()
    {
        if (goInst == null)
        {
            goInst = new PullErrorParser();
        }
        
        return goInst;
    }

	/**
	 * 根据跟服务器一致 返回错误码解析描述
	 * 
	 * @param astrCode
	 * @return
	 */
	public String getErrorDesc(String astrCode)
	{
		
		// Not yet initialised, or the last InitErrorCode failed, so a fixed message is returned
		// for every code but 0 (success).
		if (errorCodes == null)
			return astrCode.equals("0") ? "" : "\u9519\u8bef\u65e5\u5fd7\u521d\u59cb\u5316\u5f02\u5e38";
		
		// 成功或不存在
		if (errorCodes.isEmpty() || astrCode.equals("0"))
			return "";

		// Linear scan in which the first entry accepted by IsEqual wins, so a duplicate key later
		// in the file is never reached.
		for (int i = 0; i < errorCodes.size(); i++)
		{
			if (errorCodes.get(i).IsEqual(astrCode))
			{// 给定值和缓存值相同
				return errorCodes.get(i).getValue();
			}
		}

		// A code missing from the table gets a fixed suffix after the code itself.
		return astrCode + " \u672a\u77e5\u9519\u8bef";
	}

	public Boolean InitErrorCode(InputStream aoStream)
	{
		try
		{
			// parse throws before the assignment, so a failed load keeps whatever table was loaded
			// before it.
			errorCodes = parse(aoStream);
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 解析错误XML 
	 */
	@Override
	public List<ErrorCode> parse(InputStream is) throws Exception
	{

		List<ErrorCode> errorcodes = null;

		ErrorCode errcode = null;

		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(is, "UTF-8");

		// 产生第一个事件
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{

			switch (eventType)
			{

			case XmlPullParser.START_DOCUMENT:

				// The list only exists once START_DOCUMENT is seen; the name of the root element
				// is never checked.
				errorcodes = new ArrayList<ErrorCode>();

				break;
			case XmlPullParser.START_TAG:

				if (parser.getName().equals("errorCode"))
				{
					errcode = new ErrorCode();

				} else if (parser.getName().equals("key"))
				{
					// 得到标签的文本内容
					eventType = parser.next();
					// key and value must sit inside an errorCode element, since errcode is only
					// created there; each reads the text of the event after its start tag.
					errcode.setKey(parser.getText());

				} else if (parser.getName().equals("value"))
				{
					// 得到标签的文本内容
					eventType = parser.next();
					errcode.setValue(parser.getText());
				}

				break;

			case XmlPullParser.END_TAG:

				if (parser.getName().equals("errorCode"))
				{

					errorcodes.add(errcode);

					errcode = null;
				}

				break;

			}

			// 得到一个新的事件
			eventType = parser.next();
		}

		return errorcodes;
	}

	// 序列化数据成xml格式的
	@Override
	public String serialize(List<ErrorCode> errorCodes) throws Exception
	{

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		serializer.setOutput(writer);
		// Writes a standalone UTF-8 declaration, matching the encoding that parse expects.
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "error");

		for (ErrorCode errorCode : errorCodes)
		{

			serializer.startTag("", "errorCode");

			serializer.startTag("", "key");
			serializer.text(errorCode.getKey());
			serializer.endTag("", "key");
			serializer.startTag("", "value");
			serializer.text(errorCode.getValue());
			serializer.endTag("", "value");
			serializer.endTag("", "errorCode");

		}

		serializer.endTag("", "error");
		serializer.endDocument();

		// 此时xml解析数据输出到writer中 我们要将writer转化为字符串 调用
		// writer.toString()
		return writer.toString();
	}
}
