// Stand-in for the NiftyNotification library's Effects (no registry here serves it): how the
// banner comes in; standard slides it down from the top of its group.
package com.gitonway.lee.niftynotification.lib;

/**
 * Only standard here; the library offers more.
 */
public enum Effects {
    standard
}
