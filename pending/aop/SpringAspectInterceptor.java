package aop;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.cglib.proxy.MethodInterceptor;
import org.springframework.cglib.proxy.MethodProxy;

import aspect.MethodAspect;

import reflection.MemberUtils;
import reflection.ReflectionUtils;

/**
 * Spring Aspect Interceptor
 */
public class SpringAspectInterceptor implements MethodInterceptor, Serializable {

	// ------------------------------------------------------------------------------------------------------- Fields

	private final Object target;
	private final MethodAspect aspect;

	// -------------------------------------------------------------------------------------------------- Constructors

	public SpringAspectInterceptor(final Object target, final MethodAspect aspect) {
		this.target = target;
		this.aspect = aspect;
	}

	// ------------------------------------------------------------------------------------------- Override Methods

	@Override
	public Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
		Object result = null;
		// If before() returns false the method is not invoked, after() is skipped and null is
		// returned.
		if (this.aspect.before(this.target, method, args)) {
			ReflectionUtils.setAccessible(method);

			try {
				// static methods are invoked without a target instance
				Object target = (MemberUtils.isStatic(method) ? null : this.target);
				result = methodProxy.invoke(target, args);
			} catch (Throwable ex) {
				// The method proxy throws the exception unwrapped, so callers see the original exception thrown by the
				// method. A false from afterException() swallows it and leaves the result null.
				if (this.aspect.afterException(this.target, method, args, ex)) {
					throw ex;
				}
			}

			// A false from after() discards the result.
			if (!this.aspect.after(this.target, method, args, result)) {
				result = null;
			}
		}

		return result;
	}

}
