/*
 * Builds a router that registers a fixed set of delegate function objects as soon as it is
 * constructed, then passes host events on to them. Activity lifecycle and network-service
 * callbacks go to every registered function that implements IDelegate, one after another. Events
 * tied to a single view or menu id go only to the function that getMetaFunc finds for that id.
 * Clicks on more-menu items go either to the normal or to the intercepted click handler of an
 * IMoreDelegate, depending on the inherited doInterceptFunc check.
 */
package belrenor.ux.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;
import belrenor.ux.delegate.core.IDelegate;
import belrenor.ux.delegate.core.IMoreDelegate;
import belrenor.ux.delegate.impl.AboutDelegate;
import belrenor.ux.delegate.impl.AnnotationDelegate;
import belrenor.ux.delegate.impl.ApplicationDelegate;
import belrenor.ux.delegate.impl.BookmarkDelegate;
import belrenor.ux.delegate.impl.Buyun3ClassDelegate;
import belrenor.ux.delegate.impl.CastDelegate;
import belrenor.ux.delegate.impl.ControllerDelegate;
import belrenor.ux.delegate.impl.DisplayModeDelegate;
import belrenor.ux.delegate.impl.FileDelegate;
import belrenor.ux.delegate.impl.GroupDelegate;
import belrenor.ux.delegate.impl.InteractiveDelegate;
import belrenor.ux.delegate.impl.LiveDelegate;
import belrenor.ux.delegate.impl.MediaDelegate;
import belrenor.ux.delegate.impl.MoreDelegate;
import belrenor.ux.delegate.impl.OlcrClassDelegate;
import belrenor.ux.delegate.impl.QrShareDelegate;
import belrenor.ux.delegate.impl.RecordDelegate;
import belrenor.ux.delegate.impl.RtmpFlowDelegate;
import belrenor.ux.delegate.impl.ScreenLayoutDelegate;
import belrenor.ux.delegate.impl.SetupDelegate;
import belrenor.ux.delegate.impl.SubScreenDelegate;
import belrenor.ux.delegate.impl.UibcDelegate;
import belrenor.ux.delegate.impl.WelcomeThemeDelegate;
import belrenor.ux.delegate.inspection.InspectionDelegate;
import belrenor.ux.delegate.meta.AbsMetaRouter;
import belrenor.ux.delegate.meta.IMetaFunc;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;
import belrenor.ux.delegate.volume.VolumeDelegate;

public class DelegateMetaRouter extends AbsMetaRouter {
	
	/**
	 * Static factory that does the same as calling the constructor, so every instance it returns
	 * already has its delegates registered.
	 */
	public static DelegateMetaRouter create() {
		return new DelegateMetaRouter();
	}
	
	public DelegateMetaRouter() {
		/*add meta func , the functions will add to this router*/
		initRouter();
	}
	
	/**
	 * Each delegate is created exactly once here and handed to addMetaFunc. Registering a new
	 * feature means adding one line here, or the dispatch methods below never see it.
	 */
	private void initRouter() {
		addMetaFunc(new ControllerDelegate());
		
		addMetaFunc(new RecordDelegate());
		addMetaFunc(new GroupDelegate());
		addMetaFunc(new ScreenLayoutDelegate());
		addMetaFunc(new AnnotationDelegate());
		addMetaFunc(new InteractiveDelegate());
		addMetaFunc(new MoreDelegate());
		
		addMetaFunc(new OlcrClassDelegate());
		addMetaFunc(new LiveDelegate());
		addMetaFunc(new RtmpFlowDelegate());
		addMetaFunc(new ApplicationDelegate());
		addMetaFunc(new QrShareDelegate());
		addMetaFunc(new DisplayModeDelegate());
		addMetaFunc(new Buyun3ClassDelegate());
		addMetaFunc(new SubScreenDelegate());
		
		addMetaFunc(new VolumeDelegate());
		addMetaFunc(new MediaDelegate());
		
		addMetaFunc(new UibcDelegate());
		addMetaFunc(new SetupDelegate());
		
		addMetaFunc(new FileDelegate());
		addMetaFunc(new BookmarkDelegate());
		
		addMetaFunc(new InspectionDelegate());
		
		addMetaFunc(new CastDelegate());
		addMetaFunc(new AboutDelegate());
		addMetaFunc(new WelcomeThemeDelegate());
		addMetaFunc(new ScreenSwitchDelegate());
	}
	
	// obtain a meta message {@link MetaMessage} addressed to this router
	public MetaMessage obtainSelfMessage() {
		// Builds a message whose id is this router's own home_func_router view id rather than the
		// id of any delegate.
		return obtainMessage(R.id.home_func_router);
	}
	
	//region lifecycle
	
	public void onAttach(Activity activity) {
		// The size is read once before the loop, so any function added while the callbacks run is
		// not visited in this pass.
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			// Functions that are not IDelegate are skipped silently, so a registered IMetaFunc
			// receives lifecycle calls only if it also implements IDelegate.
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onAttach(activity);
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onCreate(savedInstanceState);
			}
		}
	}
	
	/**
	 * Unlike the broadcast callbacks, this reaches one delegate only: the one found by the view's
	 * own id. A null view, or an id with no IDelegate behind it, does nothing.
	 */
	public void onCreateView(View funcView) {
		if (funcView == null) return;
		IMetaFunc metaFunc = getMetaFunc(funcView.getId());
		if (metaFunc instanceof IDelegate) {
			((IDelegate) metaFunc).onCreateView(funcView);
		}
	}
	
	public void onViewCreated(Context context) {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onViewCreated(context);
			}
		}
	}
	
	public void onResume() {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onResume();
			}
		}
	}
	
	public void onPause() {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onPause();
			}
		}
	}
	
	public void onDestroy() {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onDestroy();
			}
		}
	}
	
	//endregion
	
	public void onServiceConnected(NetworkService networkService) {
		// Hands the connected service to each IDelegate in list order.
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onServiceConnected(networkService);
			}
		}
	}
	
	/**
	 * Sent to each IDelegate while the service is being torn down, so delegates can drop their
	 * references to it.
	 */
	public void onServiceDisconnecting() {
		final int count = getFuncList().size();
		for (int i = 0; i < count; i++) {
			final IMetaFunc metaFunc = getFuncList().get(i);
			if (metaFunc instanceof IDelegate) {
				((IDelegate) metaFunc).onServiceDisconnecting();
			}
		}
	}
	
	public void onMoreViewClick(int id) {
		// An id of -1 is taken to mean that no item was clicked, and it is ignored before any
		// lookup is made.
		if (id == -1) return;
		IMetaFunc metaFunc = getMetaFunc(id);
		if (metaFunc instanceof IMoreDelegate) {
			// Exactly one of the two handlers runs for each click. For example, if
			// doInterceptFunc(id) returns true, only onViewClickIntercepted(id) is called and
			// onViewClick is skipped.
			if (doInterceptFunc(id)) {
				((IMoreDelegate) metaFunc).onViewClickIntercepted(id);
			} else {
				((IMoreDelegate) metaFunc).onViewClick(id);
			}
		}
	}
	
	/**
	 * Public wrapper around the inherited check, so callers can test an id without a click being
	 * dispatched.
	 */
	public boolean doInterceptFuncActionCheck(int id) {
		return doInterceptFunc(id);
	}
	
	/**
	 * The same check, but keyed by the function's string key instead of its int id.
	 */
	public boolean doInterceptFuncActionCheck(String funcStrKey) {
		return doInterceptFunc(funcStrKey);
	}
}
