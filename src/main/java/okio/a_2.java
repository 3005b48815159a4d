/*
 * Applies a function to one character and casts its result, and prepends a base string to a path's
 * text.
 */
package okio;

import kotlin.jvm.functions.Function1;

public abstract class a_2 {
   public final static<T,R> R a(final CharSequence cs, final int index, Function1<? super Character,? extends T> f) {
      return (R)f.invoke(cs.charAt(index));
   }

   public final static String b(final Path pth, final String base) {
      return new StringBuilder(base).append(pth).toString();
   }
}
