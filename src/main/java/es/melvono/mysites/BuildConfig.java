package es.melvono.mysites;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
