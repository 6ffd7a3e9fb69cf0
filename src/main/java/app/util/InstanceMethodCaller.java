/*
 * Allocator that checks the requested class, then invokes the stored method on the stored target
 * with that class as its only argument.
 */
package app.util;

import java.lang.reflect.Method;

public class InstanceMethodCaller extends ObjectAllocator {
  public final Method method;
  public final Object target;

  public InstanceMethodCaller(Method method, Object target) {
    this.method = method;
    this.target = target;
  }

  @Override
  public <T> T create(Class<T> declaringClass) throws Exception {
    ObjectAllocator.checkClass(declaringClass);
    return (T) method.invoke(target, declaringClass);
  }
}
