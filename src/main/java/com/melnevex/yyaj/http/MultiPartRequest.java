package com.melnevex.yyaj.http;

import java.io.File;
import java.util.Map;

/** 
 * Interface for possibility of having request/response payload in the form of files, strings. 
 *  
 * If Request implements this interface String upload and file upload is supported by corresponding 
 * volley request. 
 */  
public interface MultiPartRequest {  
	
    /**
     * String parts are keyed by field name; getStringUploads returns them by that name.
     */
    void addStringUpload(String name, String argument);  
    /**
     * File parts are keyed by parameter name, separate from the string parts.
     */
    void addFileUpload(String param, File file);  
    
    Map<String, String> getStringUploads();  
    Map<String, File> getFileUploads();  
}
