package com.raldelin.fun.utils;

/**
 * The same helper as com.raldelin.basicres.util.APKVersionCodeUtils (getVersionCode, getVerName),
 * reachable under this package too.
 */
public class APKVersionCodeUtils extends com.raldelin.basicres.util.APKVersionCodeUtils {
}
