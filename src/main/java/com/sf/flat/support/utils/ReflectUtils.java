/*
 * Calls methods and reads or writes fields by name through reflection, forcing access with
 * setAccessible, and writes an object graph to LogHelper field by field. Each overload that takes
 * only arguments builds its parameter-type array from the arguments' runtime classes and then
 * delegates to the overload that takes explicit types. Failures are logged or printed and come
 * back as null, -1 or false rather than being thrown. dumpField, dumpList, dumpArray and dumpMap
 * recurse into one another and share the static identity set dumpMap, which is reset only when a
 * call starts at depth 0, so every dump must begin at depth 0.
 */
package com.sf.flat.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReflectUtils {

	/**
	 * Looks only at methods declared on the object's own runtime class, of any visibility, not
	 * inherited ones. getDeclaredMethod throws when nothing matches, so a missing method goes to
	 * the catch and returns null, the same value a void or null-returning method gives.
	 */
	public static Object callDeclared(Object obj, String name, Object[] param, Class<?>[] cls) {
		try {
			if(obj == null) {
				LogHelper.log(" null cls methodName: " + name);
				return null;
			}
			Method m = obj.getClass().getDeclaredMethod(name, cls);
			if(m == null) {
				LogHelper.log(" null cls method: " + name);
				return null;
			}
			m.setAccessible(true);
			Object retObj = m.invoke(obj, param);
			return retObj;
		} catch (Throwable ex) {
			LogHelper.log(" call: " + obj.getClass().getName() + " err:" + ex.getMessage());
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parameter types come from each argument's getClass, so a method taking int is not matched by
	 * an Integer argument, and a parameter of a supertype is not matched by a subclass argument.
	 * Every element must be non-null, because this loop runs outside any catch.
	 */
	public static Object callDeclared(Object obj, String name, Object[] param) {
		Class<?>[] cls = null;
		if(param != null) {
			cls = new Class[param.length];
			for(int i = 0; i < param.length; i++) {
				cls[i] = param[i].getClass();
			}
		}
		return callDeclared(obj, name, param, cls);
	}
	
	/**
	 * getMethod finds public methods, including inherited ones, but no non-public ones; for those
	 * use callDeclared.
	 */
	public static Object call(Object obj, String name, Object[] param, Class<?>[] cls) {
		try {
			if(obj == null) {
				LogHelper.log(" null cls methodName: " + name);
				return null;
			}
			Method m = obj.getClass().getMethod(name, cls);
			if(m == null) {
				LogHelper.log(" null cls method: " + name);
				return null;
			}
			m.setAccessible(true);
			Object retObj = m.invoke(obj, param);
			return retObj;
		} catch (Throwable ex) {
			LogHelper.log(" call: " + obj.getClass().getName() + " err:" + ex.getMessage());
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same type inference as the callDeclared overload: every argument must be non-null and its
	 * exact runtime class must match the parameter.
	 */
	public static Object call(Object obj, String name, Object[] param) {
		Class<?>[] cls = null;
		if(param != null) {
			cls = new Class[param.length];
			for(int i = 0; i < param.length; i++) {
				cls[i] = param[i].getClass();
			}
		}
		return call(obj, name, param, cls);
	}
	
	/**
	 * The class is loaded through cl and the types are inferred from the arguments as in call, so
	 * the same non-null and exact-type rules apply.
	 */
	public static Object callStatic(ClassLoader cl, String clsName,
			String name, Object[] param) {
		Class<?>[] cls = null;
		if(param != null) {
			cls = new Class[param.length];
			for(int i = 0; i < param.length; i++) {
				cls[i] = param[i].getClass();
			}
		}
		return callStatic(cl, clsName, name, param, cls);
	}
	
	/**
	 * getMethod already searches inherited public methods, so each pass up the hierarchy repeats
	 * the lookup on a superclass, and Object itself is never searched. A match is invoked with a
	 * null receiver, as a static method needs.
	 */
	public static Object callStatic(ClassLoader cl, String clsName,
			String name, Object[] param, Class<?>[] cls) {

		try {
			Class<?> clz = cl.loadClass(clsName);
			if(clz == null) {
				LogHelper.log(" callStatic cls_null : " + clsName);
				return null;
			}
			while(clz != Object.class) {
				try{
					Method method = clz.getMethod(name, cls);
					if(method != null) {
						method.setAccessible(true);
						Object retObj = method.invoke(null, param);
						return retObj;
					}
					break;
				}catch(NoSuchMethodException e) {
					// not found here, try the superclass
				}
				clz = clz.getSuperclass();
			}
			// Reached only after every class below Object threw NoSuchMethodException, because
			// getMethod never returns null.
			if(clz == Object.class) {
				LogHelper.log(" call " + clsName +" NoSuchMethodException:" + name);
			}
		} catch (Throwable ex) {
			LogHelper.log(" call " + clsName + " err:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Resolves the class with Class.forName rather than a given loader, and finds only methods
	 * declared on that class itself. Without setAccessible, a non-public method fails in invoke;
	 * the exception is printed and null is returned.
	 */
	public static Object callStaticDeclared(String clsName,
			String name, Object[] param, Class<?>[] cls) {

		try {
			Class<?> clz = Class.forName(clsName);
			if(clz == null) {
				LogHelper.log(" callStaticDeclared cls_null : " + clsName);
				return null;
			}
			Object retObj = null;
			try {
				Method m = clz.getDeclaredMethod(name, cls);
				retObj = m.invoke(null, param);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(clz == Object.class) {
				LogHelper.log(" callStaticDeclared " + clsName +" NoSuchMethodException:" + name);
			}
			return retObj;
		} catch (Throwable ex) {
			LogHelper.log(" callStaticDeclared " + clsName + " err:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Walks up from the runtime class, so the nearest declaration wins when a subclass declares a
	 * field with the same name. If no class declares it, field stays null and the
	 * NullPointerException lands in the catch, as does a null obj, so null means either a failure
	 * or a stored null.
	 */
	public static Object getObjecField(Object obj, String filedName) {
        try {
        	Field field = null;
        	Class c = obj.getClass();
        	while(c != Object.class) {
        		try {
        			field = c.getDeclaredField(filedName);
        			break;
        		}catch(Exception ex) {
        			// not declared here, try the superclass
        		}
        		c = c.getSuperclass();
        	}
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
        	return null;
        }
    }
	
	/**
	 * getInt also accepts byte, short and char fields by widening them. A long, boolean or missing
	 * field lands in the catch and gives -1, which cannot be told apart from a stored -1.
	 */
	public static int getIntField(Object obj, String filedName) {
        try {
        	Field field = null;
        	Class c = obj.getClass();
        	while(c != Object.class) {
        		try {
        			field = c.getDeclaredField(filedName);
        			break;
        		}catch(Exception ex) {
        			// not declared here, try the superclass
        		}
        		c = c.getSuperclass();
        	}
        	field.setAccessible(true);
            return field.getInt(obj);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return -1;
    }
	
	/**
	 * Uses the same superclass search as getObjecField. It returns true only after set succeeds; a
	 * type mismatch or a missing field is printed and gives false.
	 */
	public static boolean setObjecField(Object obj, String filedName, Object value) {
        try {
        	Field field = null;
        	Class c = obj.getClass();
        	while(c != Object.class) {
        		try {
        			field = c.getDeclaredField(filedName);
        			break;
        		}catch(Exception ex) {
        			// not declared here, try the superclass
        		}
        		c = c.getSuperclass();
        	}
        	field.setAccessible(true);
        	field.set(obj, value);
            return true;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * Searches only fields declared on c itself, not on its superclasses; field.get ignores its
	 * argument for a static field.
	 */
	public static Object getStaticField(Class<?> c, String name) {
        try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Loads the class through cl, so a class that only cl can see can still be read.
	 */
	public static Object getStaticField(String clsName, String name, ClassLoader cl) {
        try {
            Class<?> c = cl.loadClass(clsName);
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static boolean setStaticField(Class<?> c, String name, Object value) {
        try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver argument is ignored for a static field, so passing the Class object
            // here has no effect.
            field.set(c, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * Logs only members declared on the class itself, inherited ones excluded, in the order
	 * reflection returns them.
	 */
	public static void dumpCls(ClassLoader cl, String clsName) {
		try{
			Class<?> cls = cl.loadClass(clsName);
			if(cls == null) {
				LogHelper.log(" dumpClsMethod null_cls: " + clsName);
				return;
			}
			Method[] methods = cls.getDeclaredMethods();
			for(Method m : methods) {
				LogHelper.log(" method: " + m.toGenericString());
			}
			Field[] fileds = cls.getDeclaredFields();
			for(Field f : fileds) {
				LogHelper.log(" field: " + f.toGenericString());
			}
		} catch(Throwable ex) {
			LogHelper.log(" dumpClsMethod " + clsName + " err:" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Identity-based, so two objects that are equal by equals are still dumped separately, while a
	 * cycle or a shared reference is printed once and then reported as the same object.
	 */
	static Set<Object> dumpMap;
	
	/**
	 * depth counts the nesting level and maxDepth of zero or less means no limit. With maxDepth 2,
	 * the top call turns depth 0 into 1, a nested object turns 1 into 2, and the next nested
	 * object reaches 3, which is over 2, so it logs the limit and stops.
	 */
	public static void dumpField(Object obj, String prefix, int depth, int maxDepth) {
		if(obj == null) {
			LogHelper.log(prefix + ".skip null depth:" + depth);
			return;
		}
		// A depth of 0 starts a new dump by replacing the visited set, so the root object is never
		// reported as already seen.
		if(depth == 0) {
			dumpMap = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		}else {
			if(dumpMap.contains(obj)) {
				LogHelper.log(prefix + ".!!same obj depth:" + depth + "(" + obj.getClass().getName() + ")");
				return;
			}
		}
		// The object is marked before the depth limit is checked, so an object cut off by the
		// limit and reached again later is logged as the same object.
		dumpMap.add(obj);
		// the depth always advances; the limit only applies when set
		depth++;
		if(maxDepth > 0) {
			if(depth > maxDepth) {
				LogHelper.log(prefix + ".!!maxDepth limit:" + depth + "(" + obj.getClass().getSimpleName() + ")");
				return;
			}
		}
		try{
			Class cls = obj.getClass();
			String clsName = cls.getSimpleName();
			if(clsName == null || clsName.length() == 0) {
				clsName = cls.getName();
			}
			// Matches the simple name in any package. With depth already incremented, MainActivity
			// and MainFragment are skipped only below the root, so either one can still be dumped
			// directly.
			if(clsName.equals("Dex")
					|| clsName.equals("Paint")
					|| clsName.equals("Locale")
					|| clsName.equals("View")
					|| clsName.equals("AudioControlView")
					|| clsName.equals("Class")
					|| (clsName.equals("MainActivity") && depth > 1)
					|| (clsName.equals("MainFragment") && depth > 1)
					|| clsName.equals("Thread")
					|| clsName.equals("Handler")
					) {
				if(obj instanceof Class) {
					LogHelper.log(prefix + ".skip "  + ((Class)obj).getName() + " depth:" + depth);
				}else {
					LogHelper.log(prefix + ".skip "  + clsName + " depth:" + depth);
				}
				
				return;
			}

			// Each pass logs the fields declared on cls and then moves up one superclass. A simple
			// root is printed by toString, and a List or Map root is handed off before any field
			// is read.
			for(;;){
				if(isSimpleObj(obj)){
					LogHelper.log(prefix + "(" + obj.getClass().getName() + "):" + obj.toString());
					break;
				}else {
					if(obj instanceof List) {
						dumpList((List)obj, prefix, depth, maxDepth);
						return;
					} else
					if(obj instanceof Map) {
						Map map = (Map)obj;
						dumpMap(map, prefix, depth, maxDepth);
						return;
					}
				}
				Field[] fields = cls.getDeclaredFields();
				for(Field field : fields) {
					field.setAccessible(true);
					// getDeclaredFields includes static fields, so those are read and printed too,
					// and get ignores obj for them.
					Object fieldObj = field.get(obj);
					if(fieldObj != null) {
						String fieldClsName = fieldObj.getClass().getSimpleName();
						if(fieldClsName == null || fieldClsName.length() == 0) {
							fieldClsName = fieldObj.getClass().getName();
						}
						if(isSimpleObj(fieldObj)) {
							LogHelper.log(prefix + "." + field.getName() + "(" + fieldClsName  + "):" + fieldObj.toString());
						} else {
							if(fieldObj instanceof List) {
								// Containers get the same depth, and their elements are passed on
								// at that depth, so an element sits one level below the object
								// that holds the container.
								dumpList((List)fieldObj, prefix + "." + field.getName(), depth, maxDepth);
							} else
							if(fieldObj instanceof Map) {
								Map map = (Map)fieldObj;
								dumpMap(map, prefix + "." + field.getName(), depth, maxDepth);
							}else 
							if( fieldObj instanceof Object[]) {
								dumpArray((Object[])fieldObj, prefix + "." + field.getName(), depth, maxDepth);
							}else {
								dumpField(fieldObj, prefix + "." + field.getName() + "(" +fieldClsName+")", depth, maxDepth);
							}
						}
					} else {
						LogHelper.log(prefix + "." + field.getName() + " null depth:" + depth);
					}
				}
				// Stops before Object and before String or a boxed superclass, whose internals are
				// never listed.
				cls = cls.getSuperclass();
				if(cls == Object.class ||
						cls == String.class ||
			    		cls == Boolean.class ||
			    		cls == Integer.class ||
			    		cls == Long.class ||
			    		cls == Float.class ||
			    		cls == Double.class || 
			    		cls == Short.class)
					break;
			}
		}catch(Throwable ex){
			ex.printStackTrace();
			LogHelper.log(" err:" + ex.getMessage());
		}
	}
	
	/**
	 * Each element's prefix carries its index and the list size; for example, the second of three
	 * Foo elements is written as prefix(List[1/3]Foo). The simple-type test repeats isSimpleObj
	 * except for null, which is handled first.
	 */
	public static void dumpList(List list, String prefix, int depth, int maxDepth) {
		if(list == null) {
			LogHelper.log(prefix + "(List null)");
			return;
		}
		if(list.size() == 0) {
			LogHelper.log(prefix + "(List[0])");
			return;
		}
		for(int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if(obj == null) {
				LogHelper.log(prefix + "(List[" + i + "/" + list.size() + "] null");
				continue;
			}
			if(obj instanceof String || 
		    		obj instanceof Boolean ||
		    		obj instanceof Integer ||
		    		obj instanceof Long ||
		    		obj instanceof Float ||
		    		obj instanceof Double || 
		    		obj instanceof Short ||
		    		obj.getClass() == Object.class) {
				LogHelper.log(prefix + "(List[" + i + "/" + list.size() + "]" + obj.getClass().getSimpleName() + "):" + obj.toString());
			}else {
				dumpField(obj, prefix + "(List[" + i + "/" + list.size() + "]" + obj.getClass().getSimpleName() +")",
						depth, maxDepth);
			}
		}
	}
	
	/**
	 * Entries are labelled "List" just as in dumpList, so array and list elements look alike in
	 * the log.
	 */
	public static void dumpArray(Object[] array, String prefix, int depth, int maxDepth) {
		if(array == null) {
			LogHelper.log(prefix + "(array null)");
			return;
		}
		if(array.length == 0) {
			LogHelper.log(prefix + "(array[0])");
			return;
		}
		for(int i = 0; i < array.length; i++) {
			Object obj = array[i];
			if(obj == null) {
				LogHelper.log(prefix + "(List[" + i + "/" + array.length + "] null");
				continue;
			}
			if(obj instanceof String || 
		    		obj instanceof Boolean ||
		    		obj instanceof Integer ||
		    		obj instanceof Long ||
		    		obj instanceof Float ||
		    		obj instanceof Double || 
		    		obj instanceof Short ||
		    		obj.getClass() == Object.class) {
				LogHelper.log(prefix + "(List[" + i + "/" + array.length + "]" + obj.getClass().getSimpleName() + "):" + obj.toString());
			}else {
				dumpField(obj, prefix + "(List[" + i + "/" + array.length + "]" + obj.getClass().getSimpleName() +")",
						depth, maxDepth);
			}
		}
	}
	
	/**
	 * Only entries with String keys are logged; others are skipped, but i still advances, so each
	 * index matches the entry's position in iteration order.
	 */
	public static void dumpMap(Map map, String prefix, int depth, int maxDepth) {
		if(map == null) {
			LogHelper.log(prefix + "(Map null)");
			return;
		}
		if(map.size() == 0) {
			LogHelper.log(prefix + "(Map[0])");
			return;
		}
		int i = 0;
		Iterator ite = map.keySet().iterator();
		while(ite.hasNext()) {
			Object key = ite.next();
			if(key instanceof String) {
				Object obj = map.get(key);
				if(obj == null) {
					LogHelper.log(prefix + ".Map[" + key + "," + i + "/" + map.size() + "](null)");
					i++;
					continue;
				}
				if(obj instanceof String || 
			    		obj instanceof Boolean ||
			    		obj instanceof Integer ||
			    		obj instanceof Long ||
			    		obj instanceof Float ||
			    		obj instanceof Double || 
			    		obj instanceof Short ||
			    		obj.getClass() == Object.class) {
					LogHelper.log(prefix + "(Map[" + key + "," + i + "/" + map.size() + "]" + obj.getClass().getSimpleName() + "):" + obj.toString());
				}else {
					dumpField(obj, prefix + "(Map[" + key +"," + i + "/" + map.size() + "]" + obj.getClass().getSimpleName() +")",
							depth, maxDepth);
				}
			}
			i++;
		}
	}
	
	/**
	 * null counts as simple, and so does a bare Object instance. Character and Byte are absent
	 * from the list, so they are dumped by reflecting over their fields.
	 */
	public static boolean isSimpleObj(Object obj) {
		if(obj == null) {
			return true;
		}
		return obj instanceof String || 
	    		obj instanceof Boolean ||
	    		obj instanceof Integer ||
	    		obj instanceof Long ||
	    		obj instanceof Float ||
	    		obj instanceof Double || 
	    		obj instanceof Short ||
	    		obj.getClass() == Object.class;
	}
}
