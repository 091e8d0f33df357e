/*
 * Collects what is needed to create a purchaser entry: a name plus one product with spec, name and
 * images. The outer isEmpty delegates to the inner product. A purchaser therefore counts as empty
 * when its own name or its product's name is null or empty; spec and images are never checked. The
 * product type is a non-static inner class, so each product is created against an enclosing
 * purchaser instance.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvisionPurchaser4CreationEntity implements Serializable {
	private static final long serialVersionUID = 5640556269823662932L;
	private String purchaser_name = "";
	/**
	 * The field initializer builds an empty product bound to this instance, so the one-argument
	 * and no-argument constructors still leave a non-null product. For example, new
	 * ProvisionPurchaser4CreationEntity("A").isEmpty() stays true until a product name is set.
	 */
	private ProvisionProduct4CreateEntity provision_product = new ProvisionProduct4CreateEntity();

	public ProvisionPurchaser4CreationEntity(String purchaser_name) {
		this.purchaser_name = purchaser_name;
	}

	/**
	 * The given product is stored as is. isEmpty dereferences it, so it must be non-null before
	 * isEmpty is called.
	 */
	public ProvisionPurchaser4CreationEntity(String purchaser_name, ProvisionProduct4CreateEntity provision_product) {
		this.purchaser_name = purchaser_name;
		this.provision_product = provision_product;
	}

	public ProvisionPurchaser4CreationEntity() {
	}

	public String getPurchasers_name() {
		return purchaser_name;
	}

	public void setPurchasers_name(String purchases_name) {
		this.purchaser_name = purchases_name;
	}

	public ProvisionProduct4CreateEntity getProvision_product() {
		return provision_product;
	}

	public void setProvision_product(ProvisionProduct4CreateEntity provision_product) {
		this.provision_product = provision_product;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(getPurchasers_name()) || getProvision_product().isEmpty();
	}

	/**
	 * Creating one outside this class needs an existing purchaser, written purchaser.new
	 * ProvisionProduct4CreateEntity(...). Serializing a product also writes that enclosing
	 * purchaser.
	 */
	public class ProvisionProduct4CreateEntity implements Serializable {
		public ProvisionProduct4CreateEntity(String provision_product_spec, String provision_product_name,
				List<PicNameEntity> provision_product_imgs) {
			this.provision_product_spec = provision_product_spec;
			this.provision_product_name = provision_product_name;
			this.provision_product_imgs = provision_product_imgs;
		}
		public ProvisionProduct4CreateEntity(){}
		private String provision_product_spec = "";
		private String provision_product_name = "";
		private List<PicNameEntity> provision_product_imgs = new ArrayList<>();

		public String getProvision_product_spec() {
			return provision_product_spec;
		}

		public void setProvision_product_spec(String provision_product_spec) {
			this.provision_product_spec = provision_product_spec;
		}

		public String getProvision_product_name() {
			return provision_product_name;
		}

		public void setProvision_product_name(String provision_product_name) {
			this.provision_product_name = provision_product_name;
		}

		public List<PicNameEntity> getProvision_imgs() {
			return provision_product_imgs;
		}

		public void setProvision_imgs(List<PicNameEntity> provision_imgs) {
			this.provision_product_imgs = provision_imgs;
		}

		public boolean isEmpty() {
			return TextUtils.isEmpty(getProvision_product_name());
		}
	};
}
