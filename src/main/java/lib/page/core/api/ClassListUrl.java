/*
 * Builds the class-list request URL by appending the key, unescaped, to a fixed endpoint, logging
 * the URL before returning it.
 */
package lib.page.core.api;

import lib.page.core.util.LogUtils;

public class ClassListUrl {
	
	String key;

	public ClassListUrl(String key) {
		this.key = key;
	}
	
	public String buildUrl() {
		LogUtils.logError("URL => " + String.format("%s%s", "http://api.vocab.example/app/api/getClassList?key=", this.key));
		return String.format("%s%s", "http://api.vocab.example/app/api/getClassList?key=", this.key);
	}

}
