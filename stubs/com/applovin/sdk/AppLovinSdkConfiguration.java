// Stand-in for the AppLovin SDK, which no registry here serves: what the SDK hands back once it has started.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
