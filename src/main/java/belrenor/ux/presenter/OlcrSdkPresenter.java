/*
 * Declares an empty presenter class with no fields or methods.
 */
package belrenor.ux.presenter;

public class OlcrSdkPresenter {
}
