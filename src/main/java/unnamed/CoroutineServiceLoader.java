/*
 * Supplies the Android coroutine exception pre-handler and main dispatcher factory, each as a
 * one-element iterator built directly from fixed instances.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class CoroutineServiceLoader {
   public static Iterator loadExceptionPreHandlers() {
      try {
         return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable e) {
         // Any failure while building the list is rethrown as ServiceConfigurationError, keeping
         // the original message and cause.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
   
   public static Iterator loadDispatcherFactories() {
      try {
         // A single AndroidDispatcherFactory is the only main dispatcher factory offered.
         return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
