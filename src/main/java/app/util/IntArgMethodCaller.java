/*
 * Allocator that checks the class, then calls a static method with the class and the int fixed at
 * construction, casting the result.
 */
package app.util;

import java.lang.reflect.Method;

public class IntArgMethodCaller extends ObjectAllocator {
  public final Method method;
  public final int argument;
  
  public IntArgMethodCaller(Method method, int argument) {
    this.method = method;
    this.argument = argument;
  }

  @Override
  public <T> T create(Class<T> declaringClass) throws Exception {
    ObjectAllocator.checkClass(declaringClass);
    return (T)method.invoke(null, declaringClass, argument);
  }
}
