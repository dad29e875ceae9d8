// Stand-in for the jPCT-AE engine's TextureManager: the shared table of textures by name and id.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
  private static final TextureManager INSTANCE = new TextureManager();

  private final Map<String, Integer> ids = new HashMap<>();
  private final Map<Integer, Texture> textures = new HashMap<>();
  private int nextId = 0;

  private TextureManager() {
  }

  public static TextureManager getInstance() {
    return INSTANCE;
  }

  public synchronized boolean containsTexture(String name) {
    return ids.containsKey(name);
  }

  /** A name already present keeps its id and gets the new texture. */
  public synchronized void addTexture(String name, Texture texture) {
    // A name already present is silently given the new texture here, while jPCT-AE logs this as an
    // error.
    Integer id = ids.get(name);
    if (id == null) {
      id = nextId++;
      ids.put(name, id);
    }
    textures.put(id, texture);
  }

  public synchronized void replaceTexture(String name, Texture texture) {
    addTexture(name, texture);
  }

  /** null when there is no texture of that name. */
  public synchronized Texture getTexture(String name) {
    Integer id = ids.get(name);
    return id == null ? null : textures.get(id);
  }

  /** -1 when there is no texture of that name. */
  public synchronized int getTextureID(String name) {
    Integer id = ids.get(name);
    return id == null ? -1 : id;
  }

  public synchronized Texture getTextureByID(int id) {
    return textures.get(id);
  }

  /** Forgets every texture. */
  public synchronized void flush() {
    ids.clear();
    textures.clear();
  }
}
