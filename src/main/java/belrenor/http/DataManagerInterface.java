package belrenor.http;

/**
 * 数据层向外传递调用结果的接口，向调用层传递数据。
 *
 */
public interface DataManagerInterface
{
	/**
	 * 返回数据的接口。
	 * 
	 * @param code 状态码或者http协议的错误码，用于区分成功或者失败。
	 * @param responseBody
	 *            响应内容的字符串，失败时为null
	 */
	public void getDataOnResult(int code, String responseBody);
}
