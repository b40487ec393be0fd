/*
 * Empty class with no fields, methods or behaviour.
 */
package com.melnerio.app.avroom.redpackage;

public class RedPackagePlaceholder {

}
