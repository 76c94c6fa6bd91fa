// Stands in for Forge's event bus.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Matches handlers by reflection on parameter type; Forge's bus also honours cancellation and
 * returns it.
 */
public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                targets.add(target);
                methods.add(method);
            }
        }
    }

    public void post(Object event) throws ReflectiveOperationException {
        for (EventPriority priority : EventPriority.values()) {
            for (int i = 0; i < methods.size(); i++) {
                Method method = methods.get(i);
                if (method.getAnnotation(SubscribeEvent.class).priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(targets.get(i), event);
                }
            }
        }
    }
}
