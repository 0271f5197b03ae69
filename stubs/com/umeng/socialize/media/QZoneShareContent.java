// Stand-in for the social share and sign-in SDK, which no registry serves: a post to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
