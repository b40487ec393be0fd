/*
 * Checked exception that only passes its message to the parent.
 */
package com.melnerio.core.base;

/**
 * 基础的异常
 */
public class BaseErrorException extends Exception{

    public BaseErrorException(String message){
        super(message);
    }
}
