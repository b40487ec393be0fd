/*
 * Holds one default OkHttpClient in a static instance; getClient creates it on first call and
 * returns that same client afterwards.
 */
package tordetor;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

/**
 * 单例的OKHttpClient
 * 如果需要特殊的设置，那么需要自己配置特殊的信息
 */
public class SingletonHttpClient {

	public static final SingletonHttpClient instance = new SingletonHttpClient();

	private OkHttpClient client;

	private SingletonHttpClient() {


	}

	@NonNull
	public OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient();
		}
		return client;
	}

}
