package de.daldeto.smartdiag.vciapi;

import de.daldeto.smartdiag.vciapi.lib.IVci5Request;
import de.daldeto.smartdiag.vciapi.lib.IVci5Response;
import de.daldeto.smartdiag.vciapi.lib.IVci5Telegram;

/**
 *
 * @class Vci5TelegramImpl:  Container of a telegram pair Request and Response.
 */
public class Vci5TelegramImpl implements IVci5Telegram {
    
    
    private IVci5Request myRequest;
    private IVci5Response myResponse;
    
    
    /** 
     * Creates a new instance of Vci5TelegramImpl 
     */
    public Vci5TelegramImpl(IVci5Request aRequest, IVci5Response aResponse) {
	
	// Goes through the setters, so a subclass overriding them also runs here, before its own
	// fields are set.
	setRequest(aRequest);
	setResponse(aResponse);
    }

    /**
     * set the request of this object
     */
    public void setRequest(IVci5Request aRequest) {

	// No null check: null is stored and later returned by getRequest; the response setter behaves
	// the same.
	this.myRequest = aRequest;
    }
    
    /**
     * get the request of this object
     */
    public IVci5Request getRequest() {

	return myRequest;
    }
    
    /**
     * set the response of this object
     */
    public void setResponse(IVci5Response aResponse) {
	this.myResponse = aResponse;
    }
    
    /**
     * get the response of this object
     */
    public IVci5Response getResponse() {
	return myResponse;
    }
    
}
