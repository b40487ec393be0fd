package com.melnerio.library.utils.file;

/**
 *自定义异常
 *
 */
public class CustomFileException extends Exception {
}
