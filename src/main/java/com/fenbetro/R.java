package com.fenbetro;

public final class R {
}
