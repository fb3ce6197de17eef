package jp.gr.java_conf.nekomaru_pack_paint_black;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
