/*
 * Allocator that checks the class, then calls a static method with that class and Object.class and
 * casts the result.
 */
package app.util;

import java.lang.reflect.Method;

public class ClassArgMethodCaller extends ObjectAllocator {

  public final Method method;

  public ClassArgMethodCaller(Method method) {
    this.method = method;
  }

  @Override
  public <T> T create(Class<T> declaringClass) throws Exception {
    ObjectAllocator.checkClass(declaringClass);
    return (T) method.invoke(null, declaringClass, Object.class);
  }
}
