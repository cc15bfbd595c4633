package aop;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import aspect.MethodAspect;

import reflection.MemberUtils;
import reflection.ReflectionUtils;

/**
 * Cglib Aspect Interceptor
 */
public class CglibAspectInterceptor implements MethodInterceptor, Serializable {

	// ------------------------------------------------------------------------------------------------------- Fields

	private final Object target;
	private final MethodAspect aspect;

	// -------------------------------------------------------------------------------------------------- Constructors

	public CglibAspectInterceptor(final Object target, final MethodAspect aspect) {
		this.target = target;
		this.aspect = aspect;
	}

	// ------------------------------------------------------------------------------------------- Override Methods

	@Override
	public Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
		Object result = null;
		// If before() returns false the target method is never invoked, after() is skipped and the
		// proxy call returns null.
		if (this.aspect.before(this.target, method, args)) {
			ReflectionUtils.setAccessible(method);

			try {
				// static methods are invoked without a target instance
				Object target = (MemberUtils.isStatic(method) ? null : this.target);
				result = method.invoke(target, args);
			} catch (InvocationTargetException ex) {
				// When afterException() returns false the exception is swallowed and after() still
				// runs with a null result. When true, the exception thrown by the target is
				// rethrown.
				if (this.aspect.afterException(this.target, method, args, ex.getTargetException())) {
					throw ex.getTargetException();
				}
			}

			// A false from after() discards the result, so the caller gets null.
			if (!this.aspect.after(this.target, method, args, result)) {
				result = null;
			}
		}

		return result;
	}

}
