package belrenor.ux.annotation.base.iinterface;

/**
 * Told when the board swap animation ends.
 */
public interface AnimationCallBack {
    void animationEnd(IAnnotationBoard cur, IAnnotationBoard target);
}
