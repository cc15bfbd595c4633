/*
 * Routes each call made on a JDK dynamic proxy through a MethodAspect, around one fixed target.
 * before() decides whether the method runs at all. The method then runs reflectively on the
 * target. afterException() decides whether an exception thrown by the target propagates, and
 * after() decides whether the result reaches the caller. Whenever one of these returns false, the
 * proxy call yields null.
 */
package aop;

import reflection.MemberUtils;
import reflection.ReflectionUtils;

import aspect.MethodAspect;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Aspect Invocation Handler
 */
public class AspectInvocationHandler implements InvocationHandler, Serializable {

	// ------------------------------------------------------------------------------------------------------- Fields

	private static final long serialVersionUID = 1L;

	/**
	 * Receives every non-static call, and is the same instance passed to each aspect callback.
	 */
	private final Object target;
	private final MethodAspect aspect;

	// -------------------------------------------------------------------------------------------------- Constructors

	public AspectInvocationHandler(final Object target, final MethodAspect aspect) {
		this.target = target;
		this.aspect = aspect;
	}

	// -------------------------------------------------------------------------------------------------- Get Methods

	public Object getTarget() {
		return target;
	}

	// ------------------------------------------------------------------------------------------- Override Methods

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		final Object target = this.target;
		final MethodAspect aspect = this.aspect;

		// A false here skips the invocation, afterException() and after() alike, and falls through
		// to the final return null.
		boolean before = aspect.before(target, method, args);
		if (before) {
			ReflectionUtils.setAccessible(method);

			Object result;
			try {
				// A static method gets a null receiver, since Method.invoke ignores the instance
				// for it. The args array is passed on unchanged.
				result = method.invoke((MemberUtils.isStatic(method) ? null : target), args);
			} catch (final InvocationTargetException ex) {
				// A true from afterException() rethrows the exception thrown by the target. A
				// false swallows it and continues with a null result.
				if (aspect.afterException(target, method, args, ex.getTargetException())) {
					throw ex.getTargetException();
				}

				result = null;
			}

			// after() runs even when a swallowed exception left result null. A false from it turns
			// even a real result into null.
			boolean after = aspect.after(target, method, args, result);
			if (after) {
				return result;
			}
		}

		return null;
	}

}
