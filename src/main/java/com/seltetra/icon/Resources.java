package com.seltetra.icon;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the resources of the package of a class, from a folder or from a jar.
 */
public class Resources
{
  /**
   * Chooses the resources to list.
   */
  public interface ResourceURLFilter
  {
    boolean accept(URL resourceUrl);
  }

  /**
   * @param clazz the class whose package is listed.
   * @param filter the filter, null to take all.
   * @return the urls of the resources (not of the sub folders) of the package.
   */
  public static List<URL> getResourceURLs(Class<?> clazz, ResourceURLFilter filter) throws IOException, URISyntaxException
  {
    // Resource form of the package name, e.g. com.seltetra.icon becomes com/seltetra/icon.
    String packagePath = clazz.getPackage().getName().replace('.', '/');
    List<URL> urls = new ArrayList<URL>();
    // Every classpath root that holds the package is returned, so a folder and a jar can both add
    // urls, and a name found in both gives two urls.
    Enumeration<URL> roots = clazz.getClassLoader().getResources(packagePath);
    while (roots.hasMoreElements())
    {
      URL root = roots.nextElement();
      if ("file".equals(root.getProtocol()))
      {
        // listFiles gives null when the path is not a readable folder, so such a root adds
        // nothing.
        File[] files = new File(root.toURI()).listFiles();
        if (files != null)
        {
          for (File file : files)
          {
            // Sub folders are skipped; only files directly in the package are listed.
            if (file.isFile())
            {
              add(urls, file.toURI().toURL(), filter);
            }
          }
        }
      }
      else
      {
        URLConnection connection = root.openConnection();
        if (connection instanceof JarURLConnection)
        {
          // The whole jar is walked for each jar root, and entries outside the package are
          // filtered out below.
          JarFile jar = ((JarURLConnection) connection).getJarFile();
          Enumeration<JarEntry> entries = jar.entries();
          while (entries.hasMoreElements())
          {
            String name = entries.nextElement().getName();
            // Keeps direct entries only: com/seltetra/icon/a.png is kept, while
            // com/seltetra/icon/sub/b.png and the folder entry com/seltetra/icon/sub/ are dropped.
            if (name.startsWith(packagePath + "/") && !name.endsWith("/") && name.indexOf('/', packagePath.length() + 1) < 0)
            {
              // Resolved by name through the class loader, which returns the first match on the
              // classpath.
              add(urls, clazz.getClassLoader().getResource(name), filter);
            }
          }
        }
      }
    }
    return urls;
  }

  private static void add(List<URL> urls, URL url, ResourceURLFilter filter)
  {
    // A null url is never added, whatever the filter says.
    if (url != null && (filter == null || filter.accept(url)))
    {
      urls.add(url);
    }
  }
}
