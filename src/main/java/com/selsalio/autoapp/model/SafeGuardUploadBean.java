/*
 * An empty class with no fields or methods to hold data.
 */
package com.selsalio.autoapp.model;

public class SafeGuardUploadBean {
}
