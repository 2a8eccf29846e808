package cn.zenbedex.android.device.client;

class QueryResult {

	String value;
	int version;

	long timestamp;

	final ProviderInfoReader owner;

	QueryResult(ProviderInfoReader owner) {
		this.owner = owner;
	}
}
