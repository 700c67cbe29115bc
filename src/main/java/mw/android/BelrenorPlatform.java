package mw.android;

/**
 * The hardware platforms the mw libraries tell apart; Unknown is any other device.
 */
public enum BelrenorPlatform {
    Hertz,
    Bell,
    Unknown
}
