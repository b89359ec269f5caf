/*
 * Declares a class with no fields or methods.
 */
package com.velreren.video.api;

public class ApiHelper {

}
