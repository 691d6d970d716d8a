/*
 * Stand-in for the support library's activity base, kept under its shrunk name. The support
 * library is served only as AARs whose resources this build can't merge, and the activities use
 * only android.app.Activity's members, so this adds nothing to it.
 */
package android.support.v7.app;

public class c extends android.app.Activity {
}
