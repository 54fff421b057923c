/*
 * Declares a class with no members.
 */
package com.gallemex.utils;

public class GoogleAnalticsNotifier {
}
