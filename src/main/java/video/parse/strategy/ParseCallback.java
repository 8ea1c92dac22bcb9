package video.parse.strategy;

import android.os.Bundle;

public interface ParseCallback {
	/**
	 * @param videoUrl 页面地址
	 * @param sourceUrl 视频源地址
	 * @param expireTime 过期时间
	 * @param bundle Bundle(
	 * {@code cost_tm}: 比较常用，解析耗时
	 * 其他Bundle属性看具体的解析策略
	 * )
	 */
	public void onSuccess(String videoUrl,String sourceUrl, long expireTime, Bundle bundle);
	public void onResult(String videoUrl,ResultCode result, Bundle bundle);
	
	public enum ResultCode {
		/**
		 * 解析成功
		 */
		SUCCESS,
		/**
		 * 网络断开了
		 */
		NO_NET,
		/**
		 * 请求失败
		 */
		REQUEST_FAILED,
		/**
		 * 解析异常，返回内容不含指定的字段或者结构不正确
		 */
		PARSE_EXCEPTION,
		CANNOT_CATCH_SOURCE,
		/**
		 * 未明确的异常
		 */
		EXCEPTION,
		PARSE_CONFIG_DISABLE;
	}
}
