/*
 * Holds the key and URL of a download waiting in an ImageCache's queue.
 */
package com.ixnelor.dress.collection.imageloader;

class PendingRequest {

	final ImageCache owner;
	String key;
	String url;
	
	public PendingRequest(ImageCache owner,String key,String url){
		
		this.owner=owner;
		this.key=key;
		this.url=url;
	}
	
}
