// Stand-in for Baidu location SDK's Address (the library is not served here): a fix's address parts.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;
    public final String street;

    private Address(Builder builder) {
        address = builder.address;
        city = builder.city;
        street = builder.street;
    }

    public static final class Builder {
        private String address;
        private String city;
        private String street;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
