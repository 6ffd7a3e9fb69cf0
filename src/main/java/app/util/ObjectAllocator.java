package app.util;

import java.lang.reflect.Modifier;

/**
 * Makes an instance of a class without running its constructors.
 */
public abstract class ObjectAllocator {

  public abstract <T> T create(Class<T> declaringClass) throws Exception;

  /**
   * Throws UnsupportedOperationException when the class is an interface or abstract, since
   * neither can be instantiated.
   */
  public static void checkClass(Class<?> declaringClass) {
    int modifiers = declaringClass.getModifiers();
    if (Modifier.isInterface(modifiers)) {
      throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + declaringClass.getName());
    }
    if (Modifier.isAbstract(modifiers)) {
      throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + declaringClass.getName());
    }
  }
}
