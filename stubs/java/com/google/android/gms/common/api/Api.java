// Stand-in for a Google Play services API descriptor (only named when building a GoogleApiClient).
package com.google.android.gms.common.api;

public final class Api {
}
