// Stand-in for the Mobeelizer SDK: a user's local database, validated against the models.
package com.mobeelizer.mobile.android;

import com.mobeelizer.java.api.MobeelizerError;
import com.mobeelizer.java.api.MobeelizerErrors;
import com.mobeelizer.java.api.criteria.MobeelizerCriterion;
import com.mobeelizer.java.api.criteria.MobeelizerOrder;
import com.mobeelizer.mobile.android.api.MobeelizerCriteriaBuilder;
import com.mobeelizer.mobile.android.api.MobeelizerDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps entities as maps in the in-memory Store shared with MobeelizerApplication, not in an
 * on-device database as in the Mobeelizer SDK, and save checks only required fields and fields
 * outside the model.
 */
class MobeelizerDatabaseImpl implements MobeelizerDatabase {

	private static final List<String> SYSTEM_KEYS = Arrays.asList("guid", "owner", "group", "modified", "deleted", "conflicted");

	private final Map<String, Map<String, Boolean>> models;
	private final MobeelizerApplication.Store store;
	private final String user;
	private final String group;

	MobeelizerDatabaseImpl(Map<String, Map<String, Boolean>> models, MobeelizerApplication.Store store, String user, String group) {
		this.models = models;
		this.store = store;
		this.user = user;
		this.group = group;
	}

	@Override
	public MobeelizerCriteriaBuilder find(String model) {
		return new Builder(model);
	}

	@Override
	public Map<String, Object> get(String model, String guid) {
		Map<String, Object> e = store.model(model).get(guid);
		return e == null || MobeelizerApplication.isTrue(e.get("deleted")) ? null : new LinkedHashMap<String, Object>(e);
	}

	@Override
	public MobeelizerErrors save(String model, Map<String, Object> entity) {
		Map<String, Boolean> fields = models.get(model);
		if (fields == null) {
			throw new IllegalArgumentException("Model '" + model + "' does not exist");
		}
		Map<String, List<MobeelizerError>> errors = new LinkedHashMap<String, List<MobeelizerError>>();
		for (Map.Entry<String, Boolean> f : fields.entrySet()) {
			Object v = entity.get(f.getKey());
			if (f.getValue() && (v == null || "".equals(v))) {
				error(errors, f.getKey(), "REQUIRED", "Value for field '" + f.getKey() + "' is required");
			}
		}
		for (String key : entity.keySet()) {
			if (!fields.containsKey(key) && !SYSTEM_KEYS.contains(key)) {
				error(errors, key, "NOT_IN_MODEL", "Field '" + key + "' is not in model '" + model + "'");
			}
		}
		if (!errors.isEmpty()) {
			return new MobeelizerErrors() {
				@Override
				public List<String> getInvalidFields() {
					return new ArrayList<String>(errors.keySet());
				}

				@Override
				public List<MobeelizerError> getFieldErrors(String field) {
					return errors.getOrDefault(field, new ArrayList<MobeelizerError>());
				}
			};
		}
		Map<String, Object> old = entity.get("guid") == null ? null : store.model(model).get(entity.get("guid"));
		Map<String, Object> e = new LinkedHashMap<String, Object>(entity);
		if (e.get("guid") == null) {
			e.put("guid", UUID.randomUUID().toString());
		}
		if (e.get("owner") == null) {
			e.put("owner", old == null ? user : old.get("owner"));
		}
		if (e.get("group") == null) {
			e.put("group", old == null ? group : old.get("group"));
		}
		e.put("modified", true);
		e.put("deleted", false);
		e.put("conflicted", old != null && MobeelizerApplication.isTrue(old.get("conflicted")));
		store.model(model).put((String) e.get("guid"), e);
		for (String key : Arrays.asList("guid", "owner", "group", "modified")) {
			entity.put(key, e.get(key));
		}
		return null;
	}

	private static void error(Map<String, List<MobeelizerError>> errors, String field, String code, String message) {
		errors.computeIfAbsent(field, k -> new ArrayList<MobeelizerError>()).add(new MobeelizerError() {
			@Override
			public String getCode() {
				return code;
			}

			@Override
			public String getMessage() {
				return message;
			}

			@Override
			public List<Object> getArguments() {
				return new ArrayList<Object>(Arrays.asList(field));
			}
		});
	}

	/** Marked deleted and modified: the next sync sends the deletion, then drops it. */
	@Override
	public void delete(String model, String guid) {
		Map<String, Object> e = store.model(model).get(guid);
		if (e != null) {
			e.put("deleted", true);
			e.put("modified", true);
		}
	}

	@Override
	public void deleteAll(String model) {
		for (String guid : store.model(model).keySet()) {
			delete(model, guid);
		}
	}

	private class Builder implements MobeelizerCriteriaBuilder {

		private final String model;
		private final List<MobeelizerCriterion> criteria = new ArrayList<MobeelizerCriterion>();
		private Comparator<Map<String, Object>> order = (a, b) -> 0;
		private int first;
		private int max;

		Builder(String model) {
			this.model = model;
		}

		@Override
		public MobeelizerCriteriaBuilder add(MobeelizerCriterion criterion) {
			criteria.add(criterion);
			return this;
		}

		@Override
		public MobeelizerCriteriaBuilder addOrder(MobeelizerOrder o) {
			order = order.thenComparing(o);
			return this;
		}

		@Override
		public MobeelizerCriteriaBuilder setFirstResult(int firstResult) {
			first = firstResult;
			return this;
		}

		@Override
		public MobeelizerCriteriaBuilder setMaxResults(int maxResults) {
			max = maxResults;
			return this;
		}

		private List<Map<String, Object>> matches() {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : store.model(model).values()) {
				if (!MobeelizerApplication.isTrue(e.get("deleted")) && criteria.stream().allMatch(c -> c.matches(e))) {
					found.add(new LinkedHashMap<String, Object>(e));
				}
			}
			return found;
		}

		@Override
		public List<Map<String, Object>> list() {
			List<Map<String, Object>> found = matches();
			found.sort(order);
			int from = Math.min(Math.max(first, 0), found.size());
			int to = max < 1 ? found.size() : Math.min(found.size(), from + max);
			return new ArrayList<Map<String, Object>>(found.subList(from, to));
		}

		@Override
		public int count() {
			return matches().size();
		}
	}
}
