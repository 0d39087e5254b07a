/*
 * Gson type adapter factory that makes selected entity types parse leniently. For a type in its
 * list, JSON that fails to map yields null instead of an exception, which aborts the whole
 * response parse. For every other type it returns a TreeTypeAdapter with neither serializer nor
 * deserializer, so both directions fall through to the next adapter Gson finds after this factory.
 */
package com.evderen.mediaartron.data.net;

import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.UploadIcon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 对列表中的类型使用宽松解析，解析失败时返回null而不抛出异常
 */
class SpecialTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Exact classes only: the rawType.equals check means subclasses of these entities are not
     * matched.
     */
    private final List<Class> mTypeList = new ArrayList<>();
    /**
     * A separate plain Gson, which does not contain this factory, so parsing inside SpecialAdapter
     * cannot recurse back into it. It also lacks any other adapters registered on the outer Gson.
     */
    private final Gson mJsonParser = new GsonBuilder().create();

    SpecialTypeAdapterFactory() {
        mTypeList.add(LoginData.class);
        mTypeList.add(UploadIcon.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        SpecialAdapter<T> adapter = null;
        for (Class clz : mTypeList) {
            if (rawType.equals(clz)) {
                adapter = new SpecialAdapter<>();
                break;
            }
        }

        // With a null deserializer, TreeTypeAdapter delegates to gson.getDelegateAdapter(this,
        // type), so unlisted types parse as if this factory were absent.
        return new TreeTypeAdapter<>(null, adapter, gson, type, this);
    }


    private class SpecialAdapter<T> implements JsonDeserializer<T> {

        @Override
        public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                // Any failure, such as a string where an object is expected, turns this value into
                // null; the fields around it still parse.
                return mJsonParser.fromJson(json, typeOfT);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
