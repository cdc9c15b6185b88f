/*
 * CoroutineServiceLoader returns exactly one main-dispatcher factory and exactly one exception
 * pre-handler. The factory's dispatcher runs work on the Android main looper.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.cocos2dx.javascript.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineServiceLoaderTest {
    @Test
    public void givesTheMainDispatcherFactoryAndOnePreHandler() {
        Iterator<?> factories = CoroutineServiceLoader.loadDispatcherFactories();
        MainDispatcherFactory factory = (MainDispatcherFactory) factories.next();
        // No second factory follows the first one.
        assertFalse(factories.hasNext());
        MainCoroutineDispatcher dispatcher = factory.createDispatcher(Collections.emptyList());
        // A one-element array lets the lambda record its result, because a captured local must be
        // effectively final.
        boolean[] ranOnMain = {false};
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE,
                () -> ranOnMain[0] = Looper.myLooper() == Looper.getMainLooper());
        // The dispatched block runs only when the main looper is run, which settle does.
        Launcher.settle();
        assertTrue(ranOnMain[0]);

        Iterator<?> handlers = CoroutineServiceLoader.loadExceptionPreHandlers();
        // The single pre-handler must be a CoroutineExceptionHandler.
        assertTrue(handlers.next() instanceof CoroutineExceptionHandler);
        assertFalse(handlers.hasNext());
    }
}
