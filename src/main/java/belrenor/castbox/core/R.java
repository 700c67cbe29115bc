package belrenor.castbox.core;

public final class R {
    private R() { }
}
