package com.jalnelix.sdk.lib;

public final class R {
}
