package belrenor.castbox.sdk;

public final class R {
    private R() { }
}
