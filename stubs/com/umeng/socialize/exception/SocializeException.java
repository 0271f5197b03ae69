// Stand-in for the social share and sign-in SDK, which no registry serves: a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
