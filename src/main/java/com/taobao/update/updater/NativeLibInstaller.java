/*
 * Makes downloaded native libraries loadable through the class loader that loaded Atlas, and then
 * loads each one. Through reflection it reaches that loader's pathList and puts the download
 * directory first in nativeLibraryDirectories. On API 23 and above it also puts a path element
 * built by makeNativeLibraryElement first in nativeLibraryPathElements. It then finds a private
 * Runtime loading method and calls it with each library's name, reporting each result to the
 * context's install listener. Only a failure while adding the paths changes context.success.
 */
package com.taobao.update.updater;

import android.os.Build;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.model.NativeLibInfo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NativeLibInstaller {
    /**
     * These are the parameter types (File, boolean, File, DexFile) of the DexPathList$Element
     * constructor used on the older branch of makeNativeLibraryElement.
     */
    static Class[] constructorArgs1 = new Class[]{File.class, boolean.class, File.class, DexFile.class};

    /**
     * Does nothing when libInfos is empty. Every library needs a localFile, because its file name
     * supplies the name that gets loaded.
     */
    public void excute(NativeLibUpdateContext context) {
        ClassLoader classloader = Atlas.class.getClassLoader();

        //step 1 .添加so所在的路径到so搜索的classloader中
        //nativeLibraryDirectories
        if (context.libInfos.size() != 0 ) {
            try {
                //拿到pathList对象
                Object pathList = findField(classloader,"pathList").get(classloader);
                //添加so目录到nativeLibraryDirectories
                if (!TextUtils.isEmpty(context.downLoadPath) && new File(context.downLoadPath).exists()){
                    // Below API 23 the field is handled as an array and rebuilt; from API 23 it is
                    // handled as a List and changed in place. Either way the new directory ends up
                    // first, so it is searched before the existing ones.
                    if (Build.VERSION.SDK_INT < 23) {
                        expandFieldArray(pathList, "nativeLibraryDirectories", new Object[]{new File(context.downLoadPath)});
                    } else {
                        expandFieldList(pathList, "nativeLibraryDirectories", new File(context.downLoadPath));
                    }
                    //添加nativeLibraryPathElements
                    if (Build.VERSION.SDK_INT >=23){
                        // From API 23 the loader also searches nativeLibraryPathElements, so the
                        // directory is put at the front of that field too.
                        expandFieldArray(pathList, "nativeLibraryPathElements", new Object[]{makeNativeLibraryElement(new File(context.downLoadPath))});
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failure while adding the paths stops the install, and no library is loaded.
                context.success = false;
                return;
            }
            //step2 加载so动态链接库
            Method loadLibraryMethod = null;
            try {
                // Tries loadLibrary0(ClassLoader, String) first and falls back to
                // loadLibrary(String, ClassLoader). The two take their arguments in a different
                // order, so the loop checks which one was found. If neither is found, the loop
                // invokes nothing and goes straight to the success callback.
                loadLibraryMethod = Runtime.class.getDeclaredMethod("loadLibrary0", ClassLoader.class, String.class);
                loadLibraryMethod.setAccessible(true);

            } catch (NoSuchMethodException e) {
                try {
                    loadLibraryMethod = Runtime.class.getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
                    loadLibraryMethod.setAccessible(true);
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }


            for (NativeLibInfo libInfo : context.libInfos) {
                try {
                    // The name passed in is the file name up to its first dot, minus its first
                    // three characters. For example, "libfoo.so" gives "foo", the form that the
                    // loading call maps back to "libfoo.so".
                    if (loadLibraryMethod != null && loadLibraryMethod.getName().equals("loadLibrary0")) {
                        //文件名去掉扩展名和lib前缀
                        loadLibraryMethod.invoke(Runtime.getRuntime(), classloader, libInfo.localFile.getName().split("\\.")[0].substring(3));
                    } else if (loadLibraryMethod!=null && loadLibraryMethod.getName().equals("loadLibrary")) {
                        loadLibraryMethod.invoke(Runtime.getRuntime(), libInfo.localFile.getName().split("\\.")[0].substring(3), classloader);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed load is reported and the loop moves on to the next library.
                    // context.success is not changed.
                    if (context.nativeLibUpdateListener!=null && context.nativeLibUpdateListener.getInstallListener() != null) {
                        context.nativeLibUpdateListener.getInstallListener().onInstallFailed(libInfo.url,libInfo.localFile.getPath());
                    }
                    continue;
                }
                if (context.nativeLibUpdateListener!=null && context.nativeLibUpdateListener.getInstallListener() != null) {
                    context.nativeLibUpdateListener.getInstallListener().onInstallSuccess(libInfo.url,libInfo.localFile.getPath());
                }

            }
        }
    }

    /**
     * Walks from the instance's class up through its superclasses, so a field declared in a base
     * class is found too. The field is made accessible before it is returned.
     */
    private static Field findField(Object instance,String name) throws NoSuchFieldException{
        Class clazz = instance.getClass();
        while(clazz!=null){
            try {
                Field f = clazz.getDeclaredField(name);
                if(!f.isAccessible()){
                    f.setAccessible(true);
                }
                return f;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " +instance.getClass());
    }
    /**
     * Builds a new array of the field's own component type, with the extra elements first and the
     * original ones after, and stores it back in the field. For example, original [a, b] plus [x]
     * becomes [x, a, b].
     */
    private static void expandFieldArray(Object instance,String fieldName,Object[]extraElements)throws NoSuchFieldException,IllegalArgumentException, IllegalAccessException{
        Field field = findField(instance, fieldName);
        Object[] originArray = (Object[])field.get(instance);
        Object[] allArray = (Object[])Array.newInstance(originArray.getClass().getComponentType(), originArray.length + extraElements.length);

        for(int i = 0 ;i < extraElements.length; i++){
            allArray[i] = extraElements[i];
        }
        System.arraycopy(originArray, 0, allArray, extraElements.length, originArray.length);
        field.set(instance, allArray);
    }
    /**
     * Inserts into the existing list object instead of replacing the field, so that list must
     * support add.
     */
    private static void expandFieldList(Object instance,String fieldName,Object extraElement)throws NoSuchFieldException,IllegalArgumentException, IllegalAccessException{
        Field field = findField(instance, fieldName);
        List originList = (List)field.get(instance);
        originList.add(0, extraElement);
    }
    /**
     * Builds the entry the loader uses to search one native directory. Up to API 25, except a 25
     * preview build, it uses DexPathList$Element with (dir, true, null, null). Later versions use
     * DexPathList$NativeLibraryElement(File). Any failure is rethrown as IOException, which the
     * caller's catch treats as a failed install.
     */
    public static Object makeNativeLibraryElement(File file) throws IOException {
        Object nativeLibraryElement = null;
        if (Build.VERSION.SDK_INT <= 25 && (Build.VERSION.SDK_INT != 25 || Build.VERSION.PREVIEW_SDK_INT <= 0)) {
            try {
                Class classNativeLibraryElement = null;
                classNativeLibraryElement = Class.forName("dalvik.system.DexPathList$Element");
                Constructor createNativeLibraryElementConstructor = getElementConstructor(classNativeLibraryElement,
                        constructorArgs1);
                if (null == createNativeLibraryElementConstructor) {
                    throw new IOException("make nativeElement fail | error constructor");
                }
                nativeLibraryElement = createNativeLibraryElementConstructor.newInstance(file, true, null, null);
            } catch (Exception e) {
                throw new IOException("make nativeElement fail", e);
            }
        } else {
            try {
                Class classNativeLibraryElement = Class.forName("dalvik.system.DexPathList$NativeLibraryElement");
                Constructor createNativeLibraryElementConstructor = classNativeLibraryElement.getDeclaredConstructor(File.class);
                createNativeLibraryElementConstructor.setAccessible(true);
                nativeLibraryElement = createNativeLibraryElementConstructor.newInstance(file);
            } catch (Exception e) {
                throw new IOException("make nativeElement fail", e);
            }
        }
        return nativeLibraryElement;
    }

    /**
     * Returns null instead of throwing when the constructor is missing. makeNativeLibraryElement
     * then turns that null into an IOException.
     */
    private static Constructor getElementConstructor(Class<?> elementClass, Class<?>... args) {
        Constructor constructor = null;
        try {
            constructor = elementClass.getDeclaredConstructor(args);
        } catch (Throwable e) {
            Log.w("KernalBundleImpl", "can not create element by args" + args);
        }
        return constructor;
    }
}
